#!/usr/bin/env python3
"""Stand-in for the app's feedback backend (a server that can't be had here).

POST /peptide-feedback-api/v1/user/feedback with JSON {"email": ..., "message": ...}:
  both present and not blank -> 200 {"status": 200, "message": "Feedback received", "data": {}},
  and the feedback is appended as one JSON line to the store file;
  otherwise -> 400 {"status": 400, "message": "<field> is required", "data": null}.

usage: feedback_server.py [--port 8080] [--store feedback.jsonl]   (listens on 127.0.0.1)
"""
import argparse
import json
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PATH = '/peptide-feedback-api/v1/user/feedback'


def handler(store):
    class Feedback(BaseHTTPRequestHandler):
        def answer(self, code, message, data):
            body = json.dumps({'status': code, 'message': message, 'data': data}).encode()
            self.send_response(code)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_POST(self):
            if self.path != PATH:
                return self.answer(404, 'Not found', None)
            try:
                received = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
            except ValueError:
                return self.answer(400, 'Body must be JSON', None)
            if not isinstance(received, dict):
                return self.answer(400, 'Body must be a JSON object', None)
            for field in ('email', 'message'):
                value = received.get(field)
                if not isinstance(value, str) or not value.strip():
                    return self.answer(400, f'{field} is required', None)
            with open(store, 'a', encoding='utf-8') as f:
                f.write(json.dumps({'email': received['email'], 'message': received['message']}) + '\n')
            self.answer(200, 'Feedback received', {})

    return Feedback


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8080)
    parser.add_argument('--store', default='feedback.jsonl')
    args = parser.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), handler(args.store))
    print(f'feedback server listening on http://127.0.0.1:{server.server_port}/ (store: {args.store})', flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
